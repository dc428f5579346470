package fix.stupid.apilevel3;

/**
 * Base64 解码(影院、特惠接口的响应)。The alphabet and pad come from Shared.
 */
public class Base64 {

	/**
	 * 把 Base64 文本解码，并按 UTF-8 转成字符串。字母表以外的字符(换行、空格)被跳过，遇到 pad 结束。
	 */
	public static String decode(String data) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == Shared.pad) {
				break;
			}
			int value = Shared.chars.indexOf(c);
			if (value < 0) {
				continue;
			}
			buffer = (buffer << 6) | value;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xff);
			}
		}
		try {
			return out.toString("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return out.toString();
		}
	}
}
