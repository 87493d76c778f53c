/*
 * Plain mutable holder with no logic; its strings start null and resultCode starts at zero.
 */
package app.push.core;

/**
 * Answer to a registration: resultCode 0 means success and carries regId and regSec.
 */
public class RegisterResult {
    public String packageName;
    public long resultCode;
    public String reason;
    public String regId;
    public String regSec;
}
