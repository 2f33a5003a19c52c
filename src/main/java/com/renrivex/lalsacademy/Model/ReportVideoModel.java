package com.renrivex.lalsacademy.Model;

/**
 * Response of the videoview call; no caller reads any member of it.
 */
public class ReportVideoModel {
}
