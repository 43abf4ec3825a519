/*
 * Creates MacoLoadingService with new, outside any Spring context, and calls its file-name, date,
 * directory and sequence helpers directly with fixed values. Only the directory test touches the
 * disk, through the JUnit temporary folder.
 */
package com.dornedor.maco.service.loading;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file helpers of MacoLoadingService that the loading jobs rest on, without the database.
 */
class MacoLoadingServiceTest {

    /**
     * JUnit builds a new test object per test method by default, so each test gets its own
     * instance.
     */
    private final MacoLoadingService service = new MacoLoadingService();

    @TempDir
    Path dir;

    @Test
    void jsonOrZipFileNamesAreRecognisedWhateverTheCaseOfTheExtension() {
        // Upper-case .JSON is accepted, while .xml is not.
        assertTrue(service.isJsonOrZipFile("ENEDIS_R64_Q_INDEX_D01_00001_20240131120000.JSON"));
        assertTrue(service.isJsonOrZipFile("ENEDIS_R66_Q_INDEX_D01_00001_20240131120000.zip"));
        assertFalse(service.isJsonOrZipFile("ENEDIS_C12_R1_CT9_00001_00001_00002.xml"));
    }

    @Test
    void onlyTheJsonOrZipExtensionIsRemoved() {
        assertEquals("ENEDIS_R64_Q_INDEX_D01_00001_20240131120000", service.removeJsonOrZipExtension("ENEDIS_R64_Q_INDEX_D01_00001_20240131120000.json"));
        // Only the final extension is removed: archive.2024.zip keeps its inner dot, and a name
        // without .json or .zip comes back unchanged.
        assertEquals("archive.2024", service.removeJsonOrZipExtension("archive.2024.zip"));
        assertEquals("ENEDIS_C12_R1.xml", service.removeJsonOrZipExtension("ENEDIS_C12_R1.xml"));
    }

    @Test
    void dateAndTimestampChecksAnswerTrueWhenTheValueDoesNotParse() {
        // True means the value does not parse in that pattern, so false means valid; month 13 in
        // 20241331120000 gives true.
        assertFalse(service.checkingTimestamp("20240131120000", "yyyyMMddHHmmss"));
        assertTrue(service.checkingTimestamp("20241331120000", "yyyyMMddHHmmss"));
        assertFalse(service.checkingDate("2024-01-31", "yyyy-MM-dd"));
        // A well-formed date in another pattern also answers true.
        assertTrue(service.checkingDate("31/01/2024", "yyyy-MM-dd"));
    }

    @Test
    void fileNamesOfADirectoryComeSortedAndAMissingDirectoryIsCreated() throws IOException {
        // Created out of order to show sorting by name; zero padding makes F_00001, F_00002,
        // F_00010 sort the same as text and as numbers, and the .zip file is listed despite the
        // method's name.
        for (String name : new String[] {"F_00010.xml", "F_00002.xml", "F_00001.zip"}) {
            Files.createFile(dir.resolve(name));
        }
        List<String> names = service.readXmlFileNames(dir.toString()).stream().map(File::getName).collect(Collectors.toList());

        assertEquals(List.of("F_00001.zip", "F_00002.xml", "F_00010.xml"), names);
        // A missing folder gives an empty list and is created on the way.
        assertEquals(List.of(), service.readXmlFileNames(dir.resolve("in").toString()));
        assertTrue(Files.isDirectory(dir.resolve("in")));
    }

    @Test
    void sequenceOfAFileIsAcceptedWhenItFollowsTheStoredOne() {
        // single sequence: one past the stored number
        assertDoesNotThrow(() -> service.controlSequenceNumber("f", 5, "REJECTED", "ERR_CHAR_100", 6));
        // main and secondary sequence: first file, next part of the set, first part of the next set
        assertDoesNotThrow(() -> service.controlSequenceNumber("f", 0, 0, 0, 1, 1, 2));
        assertDoesNotThrow(() -> service.controlSequenceNumber("f", 3, 1, 3, 3, 2, 3));
        assertDoesNotThrow(() -> service.controlSequenceNumber("f", 3, 2, 2, 4, 1, 2));
    }
}
