/*
 * Each constant holds the R.string id of the same name, so other code reaches these string
 * resources through this one class; the numbers come from the generated R and can differ from one
 * build to the next.
 */
package com.talsaro.common;

/**
 * Ids of the library's own resources.
 */
public final class AppResources {
    public static final int net_error_bad_response = R.string.net_error_bad_response;
    public static final int net_error_break_pipe_line = R.string.net_error_break_pipe_line;
    public static final int net_error_net_error = R.string.net_error_net_error;
    public static final int net_error_data_format_error = R.string.net_error_data_format_error;
    public static final int net_error_file_invalid = R.string.net_error_file_invalid;
    public static final int net_error_copy_file_fail = R.string.net_error_copy_file_fail;
    public static final int net_error_net_un_connect = R.string.net_error_net_un_connect;
    public static final int mul_process_preferences_auth = R.string.mul_process_preferences_auth;
}
