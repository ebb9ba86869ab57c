// Stand-in for StringMatcher of the IndexableListView sample: true if keyword occurs in value.
package com.woozzu.android.util;

public class StringMatcher {
	public static boolean match(String value, String keyword) {
		return value != null && keyword != null && value.contains(keyword);
	}
}
