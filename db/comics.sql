-- The database that DBTest reads: comic books and their titles.
CREATE DATABASE IF NOT EXISTS comics;
USE comics;
CREATE TABLE IF NOT EXISTS comic_books (
    title VARCHAR(255) NOT NULL
);
