/*
 * Three outcomes of a runtime permission check: granted, denied or not found, visible only within
 * this package.
 */
package com.quavelio.starspace.utils.runtimepermission;

enum Permissions {

    GRANTED,

    DENIED,

    NOT_FOUND

}
