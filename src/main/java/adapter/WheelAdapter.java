package adapter;

/**
 * Items of a wheel: how many there are and the one at an index (shown through its toString).
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);
}
