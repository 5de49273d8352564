/*
 * Pulls resultStatus and result out of Alipay's raw result string by key; both stay null when the
 * raw text is null or the key is absent.
 */
package payresult;

/** Alipay's result text, "resultStatus={9000};memo={...};result={...}", taken apart. */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult != null) {
			resultStatus = value(rawResult, "resultStatus");
			result = value(rawResult, "result");
		}
	}

	/** The text between "key={" and the "}" that ends the field; null when the key is missing. */
	private static String value(String raw, String key) {
		String open = key + "={";
		int start = -1;
		for (int i = raw.indexOf(open); i >= 0; i = raw.indexOf(open, i + 1)) {
			// A match counts only at the very start or right after ';', so "result={" appearing
			// inside another field's value is passed over.
			if (i == 0 || raw.charAt(i - 1) == ';') {
				start = i + open.length();
				break;
			}
		}
		if (start < 0) {
			return null;
		}
		// A field ends at the first "};" after it; the last field has none, so the last '}' ends
		// it, and ";result={abc}" gives "abc".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			// If no '}' follows the start, the rest of the string is taken.
			end = raw.lastIndexOf('}') < start ? raw.length() : raw.lastIndexOf('}');
		}
		return raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
