package app.baseframework.utils;

import app.baseframework.model.NetWorkRequestException;

import java.io.IOException;

public class HJSExceptionUtils {

    /**
     * 把异常转成可以显示给用户的提示：网络异常（在异常或其原因中）提示网络问题，其他提示服务繁忙
     */
    public static String getErrorMsg(Exception e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof IOException || t instanceof NetWorkRequestException) {
                return "网络不给力，请稍后再试";
            }
        }
        return "服务繁忙,稍后再试";
    }
}
