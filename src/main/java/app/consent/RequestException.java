/*
 * Checked exception that carries a numeric code alongside its message.
 */
package app.consent;

final class RequestException extends Exception {
	final int code;

	RequestException(int code, String message) {
		super(message);
		this.code = code;
	}
}
