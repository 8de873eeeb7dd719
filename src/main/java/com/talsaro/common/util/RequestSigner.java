/*
 * Computes an HMAC-SHA1 signature for an HTTP request. hmacSha1Sign builds the signature base
 * string through buildSignatureBase, which uses urlEncode for each encoded part, then signs that
 * string with the UTF-8 bytes of the key. The class holds no state, so the static methods can be
 * called in any order.
 */
package com.talsaro.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {
	public static String urlEncode(String str) throws UnsupportedEncodingException {
		// URLEncoder writes a space as "+" and leaves "*" as it is, so both are rewritten to
		// percent escapes: "a b*" becomes "a%20b%2A".
		return URLEncoder.encode(str, "UTF-8").replace("+", "%20").replace("*", "%2A");
	}
	public static String buildSignatureBase(String httpMethod, String baseString,
			HashMap<String, String> paras) throws UnsupportedEncodingException {
		Object[] entries = paras.keySet().toArray();
		// The keys are sorted by String natural order, which compares character codes, so "B"
		// comes before "a".
		Arrays.sort(entries);
		StringBuilder signatureBase = new StringBuilder(128);

		signatureBase.append(httpMethod.toUpperCase())
			.append("&")
			.append(urlEncode(baseString))
			.append("&");

		StringBuilder parabuilder = new StringBuilder();
		for (int i = 0; i < entries.length; ++i) {
			// Values are not encoded one by one; the whole joined string is encoded once at the
			// end.
			parabuilder.append(entries[i])
						.append("=")
			 			.append(paras.get(entries[i]));
	
			if (i != entries.length - 1) {
				parabuilder.append("&");
			}
		}
		// With method "get", base "/api" and the map {b=2, a=1}, the result is
		// "GET&%2Fapi&a%3D1%26b%3D2". An empty map leaves the result ending in "&".
		signatureBase.append(urlEncode(parabuilder.toString()));
		return signatureBase.toString();
	}
	
	public static String hmacSha1Sign(String httpMethod, String baseUrl,
			HashMap<String, String> paras, String key) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance("HmacSHA1");
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
		mac.init(signingKey);
		byte[] digest = mac.doFinal(
				buildSignatureBase(httpMethod, baseUrl, paras).getBytes("UTF-8"));
		// NO_WRAP keeps line breaks out of the Base64 output.
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}
}
