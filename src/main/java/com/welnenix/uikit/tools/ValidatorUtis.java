/*
 * The Luhn check doubles every second digit from the right. For 10000000000008, that gives 8 plus
 * a doubled 1, summing to 10, so it passes.
 */
package com.welnenix.uikit.tools;

/**
 * 校验工具
 */
public class ValidatorUtis {

	/**
	 * 银行卡号校验：14到19位数字，且通过Luhn校验
	 */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{14,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) d -= 9;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
