/*
 * Adds nothing to Response; GoogleAddressValidateResult builds on it.
 */
package selnerix.quarivo.com.sdk.model.address;

import selnerix.quarivo.com.sdk.model.Response;

public class YahooAddressValidate extends Response {
}
