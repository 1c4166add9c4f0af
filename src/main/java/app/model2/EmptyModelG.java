package app.model2;

/**
 * The number of new downloads changed.
 */
public class EmptyModelG {
}
