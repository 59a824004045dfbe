package com.ixvivik.entities;

import com.ixvivik.constants.CommonConstants;

/**
 * The envelope of every service response: a code, with a message or a result when it fails.
 */
public class BaseHttpResponseDTO {

    public int code;
    public String msg;
    public String result;

    public boolean isResponseSuccess() {
        return code == CommonConstants.SERVICE_API_RESP_CODE_SUCCESS;
    }
}
