// Stands in for a renamed library class of the release build (Composer, as m_2).
package H;

public interface Composer extends m_2 {}
