package valravan.hyperpool.stream;

import java.util.ArrayList;

/**
 * The speeds of every line of a DefSelector, sent once a second.
 */
public class PrioritiesItem extends ArrayList<PriorityItem> {
}
