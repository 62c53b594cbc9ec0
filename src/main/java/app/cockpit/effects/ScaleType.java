/*
 * How Element sizes its content area: whole box, fit inside, or cover.
 */
package app.cockpit.effects;

public enum ScaleType {
    Fill,
    Fit,
    Cover
}
