/*
 * Turns one delimited account-detail response into an AccountDetailEntity by reading tokens
 * strictly in sequence: the return code, then only when it is 0, seven summary values, a record
 * count, that many seven-token records, and finally the page number and end-page flag. Any
 * exception, such as too few tokens or a non-numeric code or count, is printed, and the partly
 * filled entity is still returned.
 */
package com.zenrodor.xmlparse;

import com.zenrodor.model.xmlparse.AccountDetailEntity;
import com.zenrodor.util.Utils;
import com.zenrodor.util.UtilsEdsh;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ParseAccountDetail {

	static AccountDetailEntity parseResponse(String response) {
		AccountDetailEntity accountResponseEntity = new AccountDetailEntity();
		List<AccountDetailEntity.AccountEntity> _list = null;
		try {
			StringTokenizer tokenizer = new StringTokenizer(response, UtilsEdsh
					.getResponseSeprator());

			String token = tokenizer.nextToken();
			// The raw code is stored before it is parsed, so the caller still sees it when parsing
			// fails.
			accountResponseEntity.setRtnCode(token);
			int code = Integer.parseInt(token);
			if (code == 0) {
				token = tokenizer.nextToken();
				accountResponseEntity.setAvailable(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setDrawable(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setLimitedDrawable(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setUndrawable(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setFreezed(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setPoints(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setRecordCount(token);

				// Records follow the count directly: a count of 2 consumes 14 tokens before the
				// page number, while 0 or a negative count reads none.
				int size = Integer.parseInt(token);
				if (size > 0) {
					_list = new ArrayList<AccountDetailEntity.AccountEntity>();
					for (int i = 0; i < size; i++) {
						AccountDetailEntity.AccountEntity accountEntity = accountResponseEntity.new AccountEntity();

						String token1 = tokenizer.nextToken();
						accountEntity.setDate(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setType(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setIncome(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setExpend(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setFreeze(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setBalance(token1);

						token1 = tokenizer.nextToken();
						accountEntity.setTransId(token1);

						_list.add(accountEntity);
					}
				}
				// This runs even when the list is null, so a zero count gives a null list rather
				// than an empty one.
				accountResponseEntity.setAccountEntityList(_list);

				token = tokenizer.nextToken();
				accountResponseEntity.setPageNumber(token);

				token = tokenizer.nextToken();
				accountResponseEntity.setIsEndPage(token);
			}
		} catch (Exception e) {
			Utils.println(e.getMessage());
		}
		return accountResponseEntity;
	}
}
