package tourguide.tourguide;

/**
 * Stand-in for the TourGuide library's pointer (com.github.worker8:tourguide, later API, not served):
 * a marker on the target view; this stand-in draws none.
 */
public class Pointer {
}
