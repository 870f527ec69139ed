/*
 * Names five kinds of field: text, single and multi select, OOB, and HTML.
 */
package in.dortarix.trident.core;

public enum FieldType {
    TEXT,
    SINGLE_SELECT,
    MULTI_SELECT,
    OOB,
    HTML;

}
