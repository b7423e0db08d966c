// Stand-in for the Baijiayun live core constants: the room roles.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType { Student, Teacher }
}
