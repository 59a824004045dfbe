/*
 * Holds the privacy policy and user agreement page addresses as mutable static strings.
 */
package com.ixvivik.utils;

public class Tools {

    public static String privacy_policy = "https://user.app-host.example/static/privacy_policy_zh-cn.html";
    public static String user_agreement = "https://user.app-host.example/static/user_agreement_zh-cn.html";

}
