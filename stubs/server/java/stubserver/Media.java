// Part of the content server stand-in: makes the PDFs (with Apache PDFBox) and the cover PNGs it serves.
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Media {

    private Media() {
    }

    /**
     * One page of width x height points per entry, showing its lines and the page number.
     */
    static byte[] pdf(List<List<String>> pages, float width, float height) throws IOException {
        try (PDDocument document = new PDDocument()) {
            // a fixed id makes the same text give the same bytes
            document.setDocumentId((long) pages.hashCode());
            for (int i = 0; i < pages.size(); i++) {
                PDPage page = new PDPage(new PDRectangle(width, height));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 18);
                    content.setLeading(28);
                    content.newLineAtOffset(60, height - 90);
                    for (String line : pages.get(i)) {
                        content.showText(line);
                        content.newLine();
                    }
                    content.newLine();
                    content.showText("Page " + (i + 1) + " of " + pages.size());
                    content.endText();
                }
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            document.save(outputStream);
            return outputStream.toByteArray();
        }
    }

    /**
     * Page ranges as the app writes them: "2-3", "1-3,7".
     */
    static boolean inPageRange(String range, int page) {
        for (String part : range.split(",")) {
            String[] bounds = part.trim().split("-");
            if (bounds[0].isEmpty()) {
                continue;
            }
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) : from;
            if (page >= from && page <= to) {
                return true;
            }
        }
        return false;
    }

    /**
     * An RGB PNG of the given colour with a darker band across the top.
     */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int y = 0; y < height; y++) {
                int shade = y < height / 5 ? 2 : 1;
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (((rgb >> 16) & 0xff) / shade);
                    row[2 + x * 3] = (byte) (((rgb >> 8) & 0xff) / shade);
                    row[3 + x * 3] = (byte) ((rgb & 0xff) / shade);
                }
                deflater.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[]{8, 2, 0, 0, 0});

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
