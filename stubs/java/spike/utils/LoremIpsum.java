// Stand-in for the maker's utility library (spike.utils.LoremIpsum), not available outside the
// maker: random placeholder text.
package spike.utils;

import java.util.Random;

public class LoremIpsum {

    private static final String[] WORDS = ("lorem ipsum dolor sit amet consectetur adipiscing elit sed do "
            + "eiusmod tempor incididunt ut labore et dolore magna aliqua").split(" ");

    private final Random random = new Random();
    private int minWords = 1;
    private int maxWords = 1;

    /**
     * toString gives between min and max words (both inclusive), chosen at random.
     */
    public LoremIpsum setWordCount(int min, int max) {
        this.minWords = min;
        this.maxWords = max;
        return this;
    }

    @Override
    public String toString() {
        int count = minWords + random.nextInt(maxWords - minWords + 1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) text.append(' ');
            text.append(WORDS[random.nextInt(WORDS.length)]);
        }
        return text.toString();
    }
}
