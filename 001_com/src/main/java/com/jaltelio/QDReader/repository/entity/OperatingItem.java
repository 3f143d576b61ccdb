package com.jaltelio.QDReader.repository.entity;

/**
 * One of the people who run a book's pages for its author ("UserAdmins" of the book detail).
 * Nothing reads its fields yet.
 */
public class OperatingItem {
}
