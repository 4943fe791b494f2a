package components;

/** What a ComponentFactory is handed when it builds its component (the factories here need nothing from it). */
public interface ComponentContainer {
}
