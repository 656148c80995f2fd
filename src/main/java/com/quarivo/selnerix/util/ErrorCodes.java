/*
 * Shared constants: three integer codes (97, 98, 99) for no-network, general REST and
 * unrecoverable REST failures, each declared beside a message string.
 */
package com.quarivo.selnerix.util;

public class ErrorCodes {

	public static final int NO_NETWORK_ERROR_CODE = 97;
	public static final String UNRECOVERABLE_ERROR_MESSAGE = "Input parameters are not valid";
	
	public static final int GENERAL_REST_ERROR_CODE = 98;
	public static final String GENERAL_REST_ERROR_MESSAGE = "Error connection to remote server";

	public static final int UNRECOVERABLE_REST_ERROR_CODE = 99;	
	public static final String UNRECOVERABLE_REST_ERROR_MESSAGE = "Server error";

}
