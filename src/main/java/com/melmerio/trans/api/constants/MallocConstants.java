/*
 * An empty class that declares no fields or methods.
 */
package com.melmerio.trans.api.constants;

public class MallocConstants {
}
