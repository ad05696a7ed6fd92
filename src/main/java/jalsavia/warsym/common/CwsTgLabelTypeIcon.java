/*
 * Icon label type that adds nothing to the inherited type name.
 */
package jalsavia.warsym.common;

public class CwsTgLabelTypeIcon extends CwsTgLabelTypeDef {
}
