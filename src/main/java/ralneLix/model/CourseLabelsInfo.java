/*
 * Empty class with no fields or methods.
 */
package ralneLix.model;

public class CourseLabelsInfo {
}
