// Stand-in for the Face API client and its cloud face-analysis service, which can't be had here.
// It finds faces locally: each 4-connected region of non-white pixels is one face.
package com.microsoft.projectoxford.face;

import com.microsoft.projectoxford.face.contract.Face;
import com.microsoft.projectoxford.face.contract.FaceAttribute;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class FaceServiceClient {
    private static final int WHITE = 0xffffff;

    /**
     * The key is stored but never used in this stub, unlike the library client, which sends it
     * with each request.
     */
    private final String subscriptionKey;

    public FaceServiceClient(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    /**
     * The landmark and head-pose flags are ignored here; the library client passes them to the
     * service.
     */
    public Face[] detect(InputStream imageStream, boolean analyzesFaceLandmarks, boolean analyzesAge,
                         boolean analyzesGender, boolean analyzesHeadPose) throws IOException {
        BufferedImage image = ImageIO.read(imageStream);
        if (image == null) {
            throw new IOException("The stream is not an image");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        boolean[] seen = new boolean[width * height];
        List<Face> faces = new ArrayList<>();
        for (int start = 0; start < seen.length; start++) {
            if (seen[start] || rgb(image, start % width, start / width) == WHITE) {
                continue;
            }
            // Walk the region that holds this pixel, summing its colours.
            long red = 0, green = 0, blue = 0, count = 0;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int pixel = queue.poll();
                int x = pixel % width, y = pixel / width;
                int rgb = rgb(image, x, y);
                red += rgb >> 16;
                green += (rgb >> 8) & 0xff;
                blue += rgb & 0xff;
                count++;
                int[][] neighbours = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
                for (int[] n : neighbours) {
                    int next = n[1] * width + n[0];
                    if (n[0] >= 0 && n[0] < width && n[1] >= 0 && n[1] < height
                            && !seen[next] && rgb(image, n[0], n[1]) != WHITE) {
                        seen[next] = true;
                        queue.add(next);
                    }
                }
            }
            Face face = new Face();
            face.attributes = new FaceAttribute();
            if (analyzesAge) {
                // Age here is mean brightness scaled to 0 to 100, not an estimate drawn from the
                // face as the service makes.
                double brightness = (red + green + blue) / 3.0 / count;
                face.attributes.age = Math.round(brightness / 255 * 100);
            }
            if (analyzesGender) {
                face.attributes.gender = red > blue ? "female" : "male";
            }
            faces.add(face);
        }
        return faces.toArray(new Face[0]);
    }

    private static int rgb(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & WHITE;
    }
}
