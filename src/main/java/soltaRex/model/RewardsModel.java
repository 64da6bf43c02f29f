/*
 * Empty class with no fields or methods, carrying no data.
 */
package soltaRex.model;

public class RewardsModel {
}
