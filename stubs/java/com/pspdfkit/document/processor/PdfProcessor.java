// Stand-in for PSPDFKit's com.pspdfkit.document.processor.PdfProcessor: only its progress type, which the app names.
package com.pspdfkit.document.processor;

public final class PdfProcessor {

    /**
     * No static methods exist here, so this stub cannot process documents, unlike PSPDFKit's
     * PdfProcessor, which offers processDocument and processDocumentAsync.
     */
    private PdfProcessor() {
    }

    public static class ProcessorProgress {

        private final int pagesProcessed;
        private final int totalPages;

        public ProcessorProgress(int pagesProcessed, int totalPages) {
            this.pagesProcessed = pagesProcessed;
            this.totalPages = totalPages;
        }

        public int getPagesProcessed() {
            return pagesProcessed;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }
}
