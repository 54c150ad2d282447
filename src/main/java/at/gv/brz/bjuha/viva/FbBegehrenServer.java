/*
 * Starts the Spring Boot application, scanning for components from this package downward and
 * passing the command-line arguments on.
 */
package at.gv.brz.bjuha.viva;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Startet den Server.
 */
@SpringBootApplication
public class FbBegehrenServer {

	public static void main(String[] args) {
		SpringApplication.run(FbBegehrenServer.class, args);
	}
}
