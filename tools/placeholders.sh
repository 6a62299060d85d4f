#!/bin/sh
# Makes the placeholder drawables in src/main/res/drawable: each one solid colour, with a short word
# where the image stands alone on a button or is a small status icon. Colours tell a control's
# states apart (start green / stop red, and so on). Needs ImageMagick's convert (Debian package
# imagemagick) and the DejaVu fonts (fonts-dejavu-core). Run from anywhere: sh tools/placeholders.sh
set -e
out="$(cd "$(dirname "$0")/.." && pwd)/src/main/res/drawable"
mkdir -p "$out"

# img NAME WIDTH HEIGHT BACKGROUND [TEXT_COLOUR POINTSIZE WORD]  (a \n in WORD breaks the line)
img() {
	if [ -n "$7" ]; then
		convert -size "$2x$3" "xc:$4" -font DejaVu-Sans-Bold -fill "$5" -pointsize "$6" \
			-gravity center -annotate 0 "$7" -strip "$out/$1.png"
	else
		convert -size "$2x$3" "xc:$4" -strip "$out/$1.png"
	fi
}

# conference toolbar (action mode): capture, microphone, video display, polling, camera, exit
img start_capture 48 48 '#2E7D32' white 11 'CAM\nON'
img stop_capture 48 48 '#C62828' white 11 'CAM\nOFF'
img mute 48 48 '#EF6C00' white 11 'MUTE'
img sound 48 48 '#1565C0' white 11 'SOUND'
img turn_on 48 48 '#00897B' white 10 'SHOW\nVIDEO'
img turn_off 48 48 '#546E7A' white 10 'HIDE\nVIDEO'
img polled 48 48 '#6A1B9A' white 11 'POLL'
img stop_polled 48 48 '#AD1457' white 11 'STOP\nPOLL'
img switch_camera 48 48 '#4527A0' white 9 'SWITCH\nCAM'
img exit 48 48 '#B71C1C' white 11 'EXIT'

# conference screen buttons
img one_road 48 48 '#455A64' white 11 '1\nVIEW'
img two_road 48 48 '#37474F' white 10 '2\nVIEWS'
img four_road 48 48 '#263238' white 10 '4\nVIEWS'
img white_board 48 48 '#00695C' white 10 'BOARD'
img more 48 48 '#424242' white 11 'MORE'
img persons 48 48 '#283593' white 9 'PEOPLE'
img apply_btn 48 48 '#1E88E5' white 11 'TALK'
img stop_talk_btn 48 48 '#D32F2F' white 11 'STOP\nTALK'

# whiteboard buttons
img btn_startdata 48 48 '#388E3C' white 10 'START\nDATA'
img btn_stopdata 48 48 '#C62828' white 10 'STOP\nDATA'
img btn_startsync 48 48 '#00838F' white 10 'START\nSYNC'
img btn_stopsync 48 48 '#AD1457' white 10 'STOP\nSYNC'
img hand_up_btn 48 48 '#F9A825' black 10 'HAND\nUP'
img receive_sync_btn 48 48 '#2E7D32' white 10 'RECV\nSYNC'
img refused_sync_btn 48 48 '#757575' white 9 'REFUSE\nSYNC'
img upload 48 48 '#558B2F' white 10 'PHOTO'
img documents 48 48 '#4E342E' white 11 'DOCS'
img pre_page 48 48 '#0277BD' white 11 'PREV'
img next_page 48 48 '#01579B' white 11 'NEXT'

# saved account row: delete
img delete 32 32 '#C62828' white 9 'DEL'

# member list: role, speaking, data, sync and video state
img admin 24 24 '#F9A825' black 7 'ADM'
img conf_temp_admin 24 24 '#FB8C00' black 7 'TMP'
img online 24 24 '#43A047' white 7 'USR'
img maik2 24 24 '#2E7D32' white 7 'MIC'
img maik_handup 24 24 '#FFCA28' black 7 'MIC?'
img data_operate 24 24 '#1565C0' white 7 'DAT'
img data_handup 24 24 '#4FC3F7' black 7 'DAT?'
img sync 24 24 '#7B1FA2' white 7 'SYN'
img camera_on 24 24 '#00897B' white 7 'CAM'
img camera_off 24 24 '#9E9E9E' black 7 'CAM'

# conference lock state
img conference_lock 32 32 '#C62828' white 8 'LOCK'
img conference_open 32 32 '#43A047' white 8 'OPEN'

# application and notification icons
img logo 48 48 '#1565C0' white 16 'MV'
img offline 48 48 '#757575' white 11 'OFF'

# chat bubbles and toast backgrounds, under black text
img incoming 16 16 '#E0E0E0'
img outgoing 16 16 '#C8E6C9'
img bg 48 32 '#BBDEFB'
img tips_bg 48 32 '#FFCDD2'

# whiteboard: empty page, current document mark
img blank 160 120 '#FFFFFF'
img wb_selected 20 20 '#00C853'

# file and document types
img ic_folder 20 20 '#FFB300'
img bmp20_20 20 20 '#8D6E63'
img excel20_20 20 20 '#2E7D32'
img gif20_20 20 20 '#AB47BC'
img jpg20_20 20 20 '#FF7043'
img pdf20_20 20 20 '#D32F2F'
img png20_20 20 20 '#26A69A'
img ppt20_20 20 20 '#EF6C00'
img txt20_20 20 20 '#90A4AE'
img word20_20 20 20 '#1565C0'
img wb20_20 20 20 '#5C6BC0'
