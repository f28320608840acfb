package com.dalnemex.common.base;

/**
 * Holds the last message of an operation. Classes report a failure by setting a message and
 * returning false or null; the caller then reads it with getMsg.
 */
public class Base {
    private String msg = null;

    /**
     * @return the last message, or null before any was set
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * msg is kept for getMsg; detail (the text with the SQL or the connection settings) is only
     * printed.
     */
    public void setMsg(String msg, String detail) {
        this.msg = msg;
        System.out.println(detail);
    }

    public void setMsg(String msg, Throwable e) {
        this.msg = msg;
        e.printStackTrace();
    }

    public void setMsg(String msg, String detail, Throwable e) {
        setMsg(msg, detail);
        e.printStackTrace();
    }
}
