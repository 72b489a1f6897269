/*
 * The README example: the server and a DataHandler on one Vert.x; saves, updates and lists Books.
 */
package example

import data.DataHandler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.vertx.groovy.core.Vertx
import server.Server

class Example {

	static void main(String[] args) {
		def vertx = Vertx.newVertx()
		Server.start(vertx)
		new Book()
		Book.dataHandler = new DataHandler(vertx.eventBus)
		def replies = new LinkedBlockingQueue()
		def save = { book ->
			// On the Vert.x context, so the reply is handled only after save has stored its transaction
			vertx.runOnContext { book.save({ replies << "saved ${book.title} as id ${book.id}" }, { replies << "not saved ${book.title}" }) }
			println replies.poll(5, TimeUnit.SECONDS)
		}

		def dune = new Book(title: 'Dune', pages: 412)
		save(dune)
		save(new Book(title: 'Emma', pages: 474))
		def blank = new Book(title: '', pages: 1)
		println "blank title saved: ${blank.save()}, errors: ${blank.errors}"
		dune.title = 'Dune Messiah'
		save(dune)

		// Empty the local store, so what is printed next comes from the server
		Book.list().clear()
		Book.dataHandler.list(Book.name)
		for (int i = 0; i < 50 && !Book.count(); i++) sleep 100
		Book.list().each { println "listed: id ${it.id}, ${it.title}, ${it.pages} pages" }
		vertx.toJavaVertx().stop()
	}
}
