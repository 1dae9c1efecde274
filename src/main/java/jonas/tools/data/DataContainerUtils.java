package jonas.tools.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataContainerUtils {

    /**
     * Returns a fixed-size list backed by the split array, so add and remove throw. Trailing empty
     * lines are dropped: "a\n\nb\n" gives [a, "", b].
     */
    public static List<String> toList(String strings) {
        return Arrays.asList(strings.split("\n"));
    }

    /**
     * Returns a new list containing the elements of the specified list.
     * @param list The source list. Must not be null!
     * @param <T> The type of the elements.
     * @return A new list containing the elements of the specified list.
     */
    public static <T> List<T> copyList(List<T> list) {
        // Shallow copy: the new list holds the same element objects.
        List<T> clonedList = new ArrayList<>(list.size());
        for(T ele : list) {
            clonedList.add(ele);
        }
        return clonedList;
    }

    /**
     * Adds all elements of elements to the specified list.
     * @param list The List, which the elements should be added to.
     * @param elements The elements, which should be added to the list.
     * @param <T> The Type of the List.
     */
    public static <T> void addAll(List<T> list, T[] elements) {
        for(T t : elements) {
            list.add(t);
        }
    }

    /**
     * Adds all elements of elements to the specified list.
     * This method does not do any checks, so use it is at your own risk!
     * -> If you have correct types the list and elements is very unlikely to break.
     * @param list The List, which the elements should be added to.
     * @param <T> The Type of the List.
     * @param elements The elements, which should be added to the list.
     */
    @SuppressWarnings("unchecked")
    public static <T> void addAllUnchecked(List<T> list, Object[] elements) {
        for(Object o : elements) {
            // The cast is unchecked, so an element of the wrong type only fails with a
            // ClassCastException when it is later read as T.
            list.add((T) o);
        }
    }
}
