package tourguide.tourguide;

/**
 * Stand-in for the TourGuide library's sequence (com.github.worker8:tourguide, later API, not served):
 * the ordered steps of a chained tour and the overlay a step without its own uses.
 */
public class Sequence {

    public enum ContinueMethod {OVERLAY_LISTENER}

    final ChainTourGuide[] steps;
    final Overlay defaultOverlay;

    private Sequence(ChainTourGuide[] steps, Overlay defaultOverlay) {
        this.steps = steps;
        this.defaultOverlay = defaultOverlay;
    }

    public static class SequenceBuilder {

        private ChainTourGuide[] steps = new ChainTourGuide[0];
        private Overlay defaultOverlay;

        public SequenceBuilder add(ChainTourGuide... steps) {
            this.steps = steps;
            return this;
        }

        public SequenceBuilder setDefaultOverlay(Overlay defaultOverlay) {
            this.defaultOverlay = defaultOverlay;
            return this;
        }

        /**
         * Ignored in this stub; the library uses it to advance to the next step.
         */
        public SequenceBuilder setContinueMethod(ContinueMethod continueMethod) {
            return this;
        }

        public SequenceBuilder setDefaultPointer(Pointer defaultPointer) {
            return this;
        }

        public Sequence build() {
            return new Sequence(steps, defaultOverlay);
        }
    }
}
