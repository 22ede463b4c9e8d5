/*
 * Builds absolute endpoint URLs by putting the host string chosen for a UrlHost value in front of
 * a fixed route. Each public getter uses the RealNameAuth host. addSign returns the route
 * unchanged, so the result is the host followed directly by the route, and each route must
 * therefore begin with a slash.
 */
package com.bradaria.antiaddiction.network;

/**
 * 统一管理业务逻辑的请求接口
 */
public class ApiUrls {


    public static String getBaseUrl(ApiUrls.UrlHost urlHost) {
        return getUrlHost(urlHost);
    }

    public enum UrlHost{
        RealNameAuth
    }

    public static String getUrlHost(UrlHost urlHost) {
        switch (urlHost){
            case RealNameAuth:
                return "https://auth.vendor.example";
            // Any UrlHost without a case gets an empty prefix, which leaves buildUrl with only the
            // route.
            default:
                return "";
        }
    }

    private static String buildUrl(UrlHost urlHost, String route) {
        return getBaseUrl(urlHost) + addSign(route);
    }


    public static String getHolidayCheckUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/holiday/check");
    }

    public static String getPaymentReportingUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/payment/reporting");
    }

    public static String getPaymentRecordUrl() {
        return buildUrl(UrlHost.RealNameAuth, "/maple/notoken/realname/payment/record");
    }

    private static String addSign(String queryString) {
        return queryString;
    }
}
