/*
 * Stand-in (see PermissionRequest): the permission groups under the name some callers use.
 */
package com.lib.permission.core;

public class Permissions extends PermissionConstants {
}
