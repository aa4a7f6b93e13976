/*
 * Audio output choices, each carrying a file-extension string that getExtension returns.
 */
package common.androiddev.audio.ui;

enum AudioFormat
{
  Wav("wav"), Mp3("mp3"), Play("");

  String extension;

  AudioFormat(String extension)
  {
    this.extension = extension;
  }

  final String getExtension()
  {
    return this.extension;
  }
}
