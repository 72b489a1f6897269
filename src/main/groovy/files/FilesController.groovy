/*
 * Detects edited files under the presenter, model, html and css folders. readFiles registers each
 * file at stored time 0 and passes its disk time to FileInfo; hasChanges lists entries stored
 * below FileInfo's time, and commitFileChanges copies that time in.
 */
package files

class FilesController {


    def files = []
    def changes = []
    final static FOLDERS_TO_DETECT=['presenter','model','html','css']

    def hasChanges() {
        Boolean result = false

        changes = []
        files.each { fileData ->
            def time = fileData.lastModified
            if (time < FileInfo.getLastModified(fileData.name)) {
                println "Change detected!->" + fileData.name
                result = true
                changes << fileData
            }
        }

        return result
    }

    def readFiles() {

        FOLDERS_TO_DETECT.each {name->

            def folder = new File(name)
            folder.eachFileRecurse { File file ->
                if (file.isFile()) {

                    // Rescans keep an existing entry and its stored time.
                    if (!files.find({ file.absolutePath == it.name })) {
                        files << new Expando(name: file.absolutePath, lastModified: 0)
                    }
                    FileInfo.setLastModified(file.absolutePath, file.lastModified())
                }
            }
        }
    }

    def commitFileChanges() {
        changes.each { change ->
            files.find {
                it.name == change.name
            }?.lastModified = FileInfo.getLastModified(change.name)
        }
        return changes = []
    }

    def init() {

        readFiles()
        // Entries start at 0, so this pass flags each file FileInfo dates later, and the commit
        // sets the baseline.
        hasChanges()
        commitFileChanges()

    }
}
