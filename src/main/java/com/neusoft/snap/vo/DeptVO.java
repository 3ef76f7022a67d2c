/*
 * Built either with an id and a name, or empty and then filled through the setters. Of its fields,
 * only the id can be read back, and the two flags are written through setIsAdmin and
 * setIsPersonalMicroApp.
 */
package com.neusoft.snap.vo;

/** An organisation of the micro-app workbench: whether the user administers it, whether its apps are personal. */
public class DeptVO {
    private String deptId;
    private String deptName;
    private boolean isAdmin;
    private boolean isPersonalMicroApp;

    public DeptVO() {
    }

    public DeptVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsPersonalMicroApp(boolean isPersonalMicroApp) {
        this.isPersonalMicroApp = isPersonalMicroApp;
    }
}
