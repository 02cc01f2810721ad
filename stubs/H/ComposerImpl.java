// Stands in for a renamed library class of the release build (ComposerImpl, as q_2).
package H;

public abstract class ComposerImpl extends q_2 {}
