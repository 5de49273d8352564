package com.veldania.souyue.module;

import java.io.Serializable;

/** A search result a web page may be opened for. */
public class SearchResultItem implements Serializable {
}
