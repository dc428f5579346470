/*
 * Holds the standard Base64 alphabet in index order and its padding character.
 */
package fix.stupid.apilevel3;

class Shared {
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
			+ "0123456789+/";

	static char pad = '=';

}
