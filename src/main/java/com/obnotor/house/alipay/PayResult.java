/*
 * Parses a payment result string into resultStatus and result. It splits the string on ";" and
 * keeps the text inside the braces of each known key.
 */
package com.obnotor.house.alipay;

/**
 * 支付结果，形如 resultStatus={9000};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null input leaves both fields null.
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("result=")) {
				result = valueOf(part);
			}
		}
	}

	/** key={value} 中花括号内的值 */
	private static String valueOf(String part) {
		// For example, "resultStatus={9000}" gives "9000". The text runs from the first '{' to the
		// last '}', so braces inside the value are kept.
		return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
