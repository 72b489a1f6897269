/*
 * Checks that a file with a newer modification time is reported once, until commitFileChanges is
 * called.
 */
package files

import org.junit.Test

class FilesControllerTest {

	@Test
	void anEditedFileIsReportedOnceUntilCommitted() {
		def controller = new FilesController()
		controller.init()
		assert !controller.hasChanges()

		def file = new File('html/index.html')
		// Moves the time forward so the next scan sees the file as changed.
		file.setLastModified(file.lastModified() + 2000)
		controller.readFiles()
		assert controller.hasChanges()
		assert controller.changes*.name == [file.absolutePath]

		controller.commitFileChanges()
		controller.readFiles()
		assert !controller.hasChanges()
	}
}
