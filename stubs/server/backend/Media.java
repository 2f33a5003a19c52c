/* Part of the backend stand-in for the app's server (see Backend.java). */
package backend;

import java.nio.charset.StandardCharsets;

/**
 * The placeholder files the content's URLs point at: /media/...png (a small solid image),
 * .mp4 and .mp3 (placeholder bytes standing for the video or audio, long enough that a download
 * reports progress), .pdf (a one-page document). Any other name is not found.
 */
class Media {

    /** A 1x1 PNG, one grey pixel. */
    private static final byte[] PNG = {
            (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0x00, 0x00, 0x00, 0x0D, 0x49,
            0x48, 0x44, 0x52, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x08, 0x00, 0x00,
            0x00, 0x00, 0x3A, 0x7E, (byte) 0x9B, 0x55, 0x00, 0x00, 0x00, 0x0A, 0x49, 0x44, 0x41,
            0x54, 0x78, (byte) 0x9C, 0x63, 0x68, 0x00, 0x00, 0x00, (byte) 0x82, 0x00, (byte) 0x81,
            0x77, (byte) 0xCD, 0x72, (byte) 0xB6, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44,
            (byte) 0xAE, 0x42, 0x60, (byte) 0x82
    };

    static Backend.Reply serve(String path) {
        if (path.endsWith(".png")) {
            return new Backend.Reply(200, "image/png", PNG);
        }
        if (path.endsWith(".mp4") || path.endsWith(".mp3")) {
            StringBuilder body = new StringBuilder();
            while (body.length() < 256 * 1024) {
                body.append("placeholder media ").append(path).append('\n');
            }
            return new Backend.Reply(200, path.endsWith(".mp4") ? "video/mp4" : "audio/mpeg",
                    body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".pdf")) {
            return new Backend.Reply(200, "application/pdf",
                    ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\n"
                            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
        return Backend.Reply.text(404, "text/plain", "not found");
    }
}
