/*
 * Lets a logged-in user pick a payment amount, either from six preset radio buttons split across
 * two RadioGroups or from a free-text field, and then start payment. The radio listeners and the
 * custom-field click keep selectedCount pointing at whichever input was chosen last. Pressing next
 * first requires a user of type "1", then sends a pay-check request under id 250004.
 * onHttpResponse reads which pay methods the server allows and hands the amount and those flags to
 * LoginHelper.startPay.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.ui.MessageDialog;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.LoginHelper;

import http.RequestManager;
import http.HttpRequest;

import pay.CheckPayRequest;

public class My_PaySelectActivity extends BaseActivity implements OnClickListener
{

    private RadioGroup largeCountGroup, smallCountGroup;
    private RadioButton radioCount10, radioCount20, radioCount50, radioCount100, radioCount200, radioCount500;
    private Button payNextButton;
    private EditText customCountEdit;

    /**
     * Text of the checked preset button, such as a label ending in 元; null after the custom field
     * is tapped, so the typed amount is used instead.
     */
    private String selectedCount;
    private ImageButton goBackButton;
    private TextView titleText;

    /**
     * Copied from the latest 250004 response and passed on to startPay; payment starts only when
     * at least one is true.
     */
    private boolean aliPaySupported, wxPaySupported;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.ydy_selectpay );

        titleText = (TextView) findViewById( R.id.activity_bar_title );
        titleText.setText( "" );

        goBackButton = (ImageButton) findViewById( R.id.goBack );
        goBackButton.setOnClickListener( this );

        largeCountGroup = (RadioGroup) findViewById( R.id.pay_radio_group1 );
        smallCountGroup = (RadioGroup) findViewById( R.id.pay_radio_group2 );

        radioCount10 = (RadioButton) findViewById( R.id.radio_count_10 );
        radioCount20 = (RadioButton) findViewById( R.id.radio_count_20 );
        radioCount50 = (RadioButton) findViewById( R.id.radio_count_50 );
        radioCount100 = (RadioButton) findViewById( R.id.radio_count_100 );
        radioCount200 = (RadioButton) findViewById( R.id.radio_count_200 );
        radioCount500 = (RadioButton) findViewById( R.id.radio_count_500 );

        // One instance of each listener is shared by both groups and all six buttons, since each
        // branches on the id it receives.
        GroupCheckedListener groupCheckedListener = new GroupCheckedListener();
        ButtonCheckedListener buttonCheckedListener = new ButtonCheckedListener();

        largeCountGroup.setOnCheckedChangeListener( groupCheckedListener );
        smallCountGroup.setOnCheckedChangeListener( groupCheckedListener );

        radioCount10.setOnCheckedChangeListener( buttonCheckedListener );
        radioCount20.setOnCheckedChangeListener( buttonCheckedListener );
        radioCount50.setOnCheckedChangeListener( buttonCheckedListener );
        radioCount100.setOnCheckedChangeListener( buttonCheckedListener );
        radioCount200.setOnCheckedChangeListener( buttonCheckedListener );
        radioCount500.setOnCheckedChangeListener( buttonCheckedListener );

        customCountEdit = (EditText) findViewById( R.id.custom_count );
        customCountEdit.setOnClickListener( this );
        customCountEdit.setTextColor( getResources().getColor( R.color.black ) );

        payNextButton = (Button) findViewById( R.id.pay_next );
        payNextButton.setOnClickListener( this );

        // Runs after the listeners are attached, so they fire and a default preset is selected and
        // highlighted when the screen opens.
        radioCount10.setChecked( true );
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {
            case R.id.goBack:
            {
                super.onBackPressed();
            }
                break;
            case R.id.custom_count:
            {
                // Clearing both groups unchecks any preset, so ButtonCheckedListener turns its
                // text black; setting selectedCount to null makes onHttpResponse fall back to the
                // typed amount.
                largeCountGroup.clearCheck();
                smallCountGroup.clearCheck();
                selectedCount = null;

            }
                break;
            case R.id.pay_next:
            {

                User user = UserManager.getInstance().getCurrentUser();
                // Only a user whose type is "1" may pay; anyone else, including no user at all, is
                // sent to login and no request is made.
                if ( user == null || !user.userType().equals( "1" ) )
                {
                    LoginHelper.startLogin( this );
                    return;
                }
                // The reply comes back through onHttpResponse under the same id 250004.
                CheckPayRequest checkPayRequest = new CheckPayRequest( 250004, this );
                RequestManager.getInstance().sendRequest( checkPayRequest );

            }
            // The pay_next case has no break of its own and reaches this default, which only
            // breaks.
            default:
                break;
        }

    }

    @Override
    public void onHttpResponse( HttpRequest _request )
    {
        switch ( _request.getRequestId() )
        {
            case 250004:
                JsonObject payInfo = ((HttpResponse) _request.getResponse()).data;
                // A code of "0" means payment can't proceed here, and the server's msg is shown as
                // a toast.
                if ( payInfo.get( "code" ).getAsString().equals( "0" ) )
                {
                    Toast.makeText( this, payInfo.get( "msg" ).getAsString(), Toast.LENGTH_SHORT ).show();
                }
                else
                {
                    try
                    {
                        // If either key is absent, get returns null and the exception lands in the
                        // catch below, which logs and toasts its message.
                        aliPaySupported = payInfo.get( "aliPayInfo" ).getAsBoolean();
                        wxPaySupported = payInfo.get( "wxPayInfo" ).getAsBoolean();
                        if ( !aliPaySupported && !wxPaySupported )
                        {
                            Toast.makeText( this, "暂不支持支付", Toast.LENGTH_SHORT ).show();
                        }
                        else
                        {
                            String customCount = customCountEdit.getText().toString().trim();
                            // A preset wins over typed text, though checking a preset also empties
                            // the custom field, so normally only one of the two is set.
                            if ( selectedCount != null && !selectedCount.isEmpty() )
                            {
                                if ( selectedCount.contains( "元" ) )
                                {
                                    // Cuts the label at its last 元, so a button reading "50元"
                                    // sends "50"; a label without 元 is sent unchanged.
                                    selectedCount = selectedCount.substring( 0, selectedCount.lastIndexOf( '元' ) );

                                }
                                LoginHelper.startPay( this, selectedCount, aliPaySupported, wxPaySupported );
                            }
                            else if ( customCount != null && !customCount.isEmpty() )
                            {
                                LoginHelper.startPay( this, customCount, aliPaySupported, wxPaySupported );
                            }
                            else
                            {
                                // Neither a preset nor a typed amount is present, so no payment
                                // starts.
                                MessageDialog.show( this, "", 0 );
                                MessageDialog.dismiss();
                            }
                        }

                    }
                    catch ( Exception e )
                    {
                        Log.e( "PAY_GET", "" + e.getMessage() );
                        Toast.makeText( this, "" + e.getMessage(), Toast.LENGTH_SHORT ).show();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Maps the checked id of either group to the matching button's label. RadioGroup.clearCheck
     * reports id -1, which matches no branch, so clearing one group leaves selectedCount as it
     * was.
     */
    final class GroupCheckedListener implements RadioGroup.OnCheckedChangeListener
    {

        @Override
        public final void onCheckedChanged( RadioGroup group, int checkedId )
        {
            if ( checkedId == radioCount10.getId() )
            {
                selectedCount = radioCount10.getText().toString();

            }
            else if ( checkedId == radioCount20.getId() )
            {
                selectedCount = radioCount20.getText().toString();
            }
            else if ( checkedId == radioCount50.getId() )
            {
                selectedCount = radioCount50.getText().toString();
            }
            else if ( checkedId == radioCount100.getId() )
            {
                selectedCount = radioCount100.getText().toString();
            }
            else if ( checkedId == radioCount200.getId() )
            {
                selectedCount = radioCount200.getText().toString();
            }
            else if ( checkedId == radioCount500.getId() )
            {
                selectedCount = radioCount500.getText().toString();
            }
            Log.i( "My_PaySelectActivity", "onCheckedChanged: " + selectedCount );
        }

    }

    /**
     * Keeps a single preset active at a time and gives it a highlight. Checking one of the first
     * three clears smallCountGroup; checking one of the last three clears largeCountGroup. Each
     * check also empties the custom field and hides the keyboard, and an unchecked button goes
     * back to black.
     */
    final class ButtonCheckedListener implements CompoundButton.OnCheckedChangeListener
    {

        @Override
        public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
        {
            if ( isChecked )
            {

                switch ( buttonView.getId() )
                {
                    case R.id.radio_count_10:
                    case R.id.radio_count_20:
                    case R.id.radio_count_50:
                        smallCountGroup.clearCheck();
                        break;
                    case R.id.radio_count_100:
                    case R.id.radio_count_200:
                    case R.id.radio_count_500:
                        largeCountGroup.clearCheck();
                        break;
                    default:
                        break;
                }
                buttonView.setTextColor( getResources().getColor( R.color.red ) );

                customCountEdit.setText( "" );
                InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow( customCountEdit.getWindowToken(), 0 );
            }
            else
            {
                buttonView.setTextColor( getResources().getColor( R.color.black ) );
            }
        }

    }
}
