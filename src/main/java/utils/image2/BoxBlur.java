/*
 * Blurs each row of an ARGB pixel array with a seven-pixel box window and writes the result
 * transposed, so source row y becomes destination column y. copyColumns walks the rows the same
 * way and writes them transposed, with each output pixel taken from its row as described at its
 * own comment.
 */
package utils.image2;

public final class BoxBlur {

  public static void blurTranspose(int[] rgbSrcs, int[] rgbDsts, int width, int height) {
    int radius = 3;
    int widthMinus1 = width - 1;
    int bufferSize = (radius * 2) + 1;
    // Lookup table from a channel sum to the window average: entry s holds s / 7, and its 7 * 256
    // entries cover the largest sum, 7 * 255 = 1785. For example, sum 700 gives 100.
    int[] radiusTables = new int[bufferSize << 8];
    for (int i = 0; i < radiusTables.length; i++) {
      radiusTables[i] = i / bufferSize;
    }
    int yi = 0;
    for (int y = 0; y < height; y++) {
      int rTotal = 0;
      int gTotal = 0;
      int bTotal = 0;
      int aTotal = 0;
      // Seeds the sums for x = 0 with edge indices clamped, so the window reads source columns 0,
      // 0, 0, 0, 1, 2, 3.
      for (int i = -radius; i <= radius; i++) {
        int p = rgbSrcs[yi + ((i < 0) ? 0 : ((i > widthMinus1) ? widthMinus1 : i))];
        aTotal += (p >> 24) & 0xFF;
        rTotal += (p >> 16) & 0xFF;
        gTotal += (p >> 8) & 0xFF;
        bTotal += p & 0xFF;
      }
      int t = y;
      for (int x = 0; x < width; x++) {
        // t equals x * height + y, so the destination is laid out transposed and needs width *
        // height entries.
        rgbDsts[t] = (radiusTables[aTotal] << 24)
            | (radiusTables[rTotal] << 16)
            | (radiusTables[gTotal] << 8) | radiusTables[bTotal];

        // Slides the window one step: it adds the pixel radius + 1 to the right and drops the one
        // radius to the left, with both clamped to the row.
        int pl = x + radius + 1;
        pl = rgbSrcs[yi + (pl > widthMinus1 ? widthMinus1 : pl)];
        int mr = x - radius;
        mr = rgbSrcs[yi + (mr < 0 ? 0 : mr)];

        aTotal += ((pl >> 24) & 0xFF) - ((mr >> 24) & 0xFF);
        // The masked difference is an exact multiple of 65536, so the signed shift yields the
        // channel difference, negative ones included.
        rTotal += (((pl & 0x00FF0000) - (mr & 0x00FF0000)) >> 16);
        gTotal += (((pl & 0x0000FF00) - (mr & 0x0000FF00)) >> 8);
        bTotal += (pl & 0x000000FF) - (mr & 0x000000FF);

        t += height;
      }
      yi += width;
    }

  }

  /**
   * Each inner output pixel reduces to the current pixel's channels, because amount0 is 0 and
   * amount1 is 1. The row ends are copied as they are, so the output is a transposed copy of the
   * input.
   */
  public static void copyColumns(int[] from, int[] to, int width, int height) {
    int x0, x1, x2;
    float amount0, amount1;
    int prev_a, prev_r, prev_g, prev_b;
    int curr_a, curr_r, curr_g, curr_b;
    int next_a, next_r, next_g, next_b;
    int fi = 0;
    int last = width - 1;
    for (int y = 0; y < height; y++) {
      // the edge columns always take the end pixels of this row
      to[y] = from[fi];
      int ti = y + height;
      for (int x = 1; x < last; x++) {
        x0 = from[fi + x - 1];
        x1 = from[fi + x];
        x2 = from[fi + x + 1];
        prev_a = (x0 >> 24) & 0xFF;
        prev_r = (x0 >> 16) & 0xFF;
        prev_g = (x0 >> 8) & 0xFF;
        prev_b = x0 & 0xFF;

        curr_a = (x1 >> 24) & 0xFF;
        curr_r = (x1 >> 16) & 0xFF;
        curr_g = (x1 >> 8) & 0xFF;
        curr_b = x1 & 0xFF;

        next_a = (x2 >> 24) & 0xFF;
        next_r = (x2 >> 16) & 0xFF;
        next_g = (x2 >> 8) & 0xFF;
        next_b = x2 & 0xFF;

        amount0 = 0.0f;
        amount1 = 1.0f;
        int a = (int) (((int) ((prev_a + next_a) * amount0) + curr_a) * amount1);
        int r = (int) (((int) ((prev_r + next_r) * amount0) + curr_r) * amount1);
        int g = (int) (((int) ((prev_g + next_g) * amount0) + curr_g) * amount1);
        int b = (int) (((int) ((next_b + prev_b) * amount0) + curr_b) * amount1);

        to[ti] = (a << 24) | (r << 16) | (g << 8) | b;
        ti += height;
      }
      to[ti] = from[fi + last];
      fi += width;
    }
  }
}
