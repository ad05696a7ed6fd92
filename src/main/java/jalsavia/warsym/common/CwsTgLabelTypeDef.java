/*
 * Base label type holding only a package-private type name; the other label type classes here
 * extend it.
 */
package jalsavia.warsym.common;

// Type definition
public class CwsTgLabelTypeDef {
	String mTypeName = null;
}
